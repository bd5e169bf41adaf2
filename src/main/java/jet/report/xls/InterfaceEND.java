package jet.report.xls;

/**
 * INTERFACEEND record: closes the INTERFACEHDR block; no body.
 */
public class InterfaceEND extends Biff
{
	public InterfaceEND()
	{
		// This record has no body and is only its 4-byte header.
		length = 0;
	}

	public final int opcode()
	{
		return INTERFACEEND;
	}
}

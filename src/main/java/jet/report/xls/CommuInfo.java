package jet.report.xls;

import jet.datastream.Communicator;

/**
 * A result file being exported (the main report or a linked one) and the page of the workbook its
 * first page went to.
 */
class CommuInfo
{
	Communicator communicator;
	int startPage;

	/**
	 * getCommunicator returns this same instance.
	 */
	CommuInfo(Communicator communicator, int startPage)
	{
		this.communicator = communicator;
		this.startPage = startPage;
	}

	Communicator getCommunicator()
	{
		return communicator;
	}
}

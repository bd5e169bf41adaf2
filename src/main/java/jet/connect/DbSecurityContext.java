package jet.connect;

/**
 * The security context value of the formula engine: the name of the user the report runs for.
 */
public class DbSecurityContext extends DbChar {

    public DbSecurityContext() {
    }

    public Object clone() {
        DbSecurityContext v = new DbSecurityContext();
        v.desc = desc;
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}

package jet.connect;

/**
 * The security context value of the formula engine (type SECURITYCONTEXT), held as text.
 */
public class DbSecurityContext extends DbChar {

    public DbSecurityContext() {
    }

    public Object clone() {
        // The copy shares desc with this value, the same as the other kinds.
        DbSecurityContext v = new DbSecurityContext();
        v.desc = desc;
        v.value = value;
        v.bNull = bNull;
        return v;
    }
}

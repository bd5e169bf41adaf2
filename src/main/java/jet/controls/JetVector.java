package jet.controls;

import java.beans.PropertyChangeEvent;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.convert.VectorInfo;

/**
 * This container control holds a collection of string values.
 */
public class JetVector extends JetProperty implements VectorInfo {
	/**
	 * Global delimiter which allows vector values to be delimited and easily parsed.  We use
	 * Ctrl-G which represents the BEEP char in UNIX.
	 */
	public static String DELIM = (Character.valueOf('\u0007')).toString();

	/**
	 * Value returned by getV when isnull is true.
	 */
	Object emptyVector = new Vector( 3 );

	/**
	 * Standard get method to retrieve a Vector of string elements.
	 *
	 * @return the Vector for this container control
	 */
	public Vector get(){
		if ( value instanceof Vector )
			return (Vector)value;
		else{
			Vector v = new Vector();
			v.add( value );
			return v;
		}
	}

	/**
	 * Standard set method for the container control.
	 *
	 * @param v the vector of strings to the container control.
	 */
	public void set( Vector v ){
		isnull = ( v == null || v.size() == 0 );
		value = ( v == null ) ? new Vector( 3 ) : v;
	}

	/**
	 * Standard set method.  Creates a vector of string elements, each of which is 
	 * delimited by JetVector.DELIM.
	 * Typically, you would provide an entire JET property array as a delimited string.
	 *
	 * @param values a delimited string of String datatype elements
	 */
	public void set( String values ){
		   	Vector oldv  = (Vector)((Vector)value).clone();;
		   	StringTokenizer st = new StringTokenizer(values, DELIM);

				/**
				 * Needs to clear out what is already there.
				 */
				Vector v = (Vector)value;
				v.removeAllElements();
			try {
				for( ; ;  ){
					v.addElement( st.nextToken() );
				}
			}
			//no op
			catch( NoSuchElementException ex ){
			}
			isnull = false;
			propertyChanged( new PropertyChangeEvent(this, name,  oldv, value ) );
			propertyChanged();
	}

	/**
	 * Converts a vector container type to a String elements with each vector element 
	 * delimited by the global JET delimiter.
	 *
	 * @return a String representation of a vector's elements
	 */
	public String toString(){
		 	if ( value instanceof String )
				return (String)value;
			else{
		    	Vector v = (Vector)value;
		    	String values = "";
		    	int len = v.size();
		    	for( int i = 0; i < len; ++i ){
					values += v.elementAt( i );
					if ( i != len - 1  )
				   		values += DELIM;
		    	}
		    	return values;
			}
	}

	/**
	 * Constructor.
	 */
	public JetVector(){
		/**
		 * Allocate a JET property datatype specific default value.
		 */
		value = new Vector( 3 );
	}

	/**
	 * Constructor.
	 *
	 * @param parent the report object associated with the JET property.
	 * @param pname the name of the container control property
	 */
	public JetVector( JetObject parent, String pname ){
		super(parent, pname);
		/**
		 * Allocate a JET property datatype specific default value.
		 */
		value = new Vector( 3 );
	}

	/**
	 * Adds a String value element to the container control.
	 *
	 * @param v a string to be appended to the vector array
	 */
	public void add( String v ){
		((Vector)value).addElement(v);
		isnull = false;
	}

	/**
	 * Returns the value used for comparisons; an empty vector when isnull is set.
	 *
	 * @return the Vector object for this container type
	 */
	protected Object getV(){
		return ( isnull  ) ? emptyVector : value;
	}

	/**
	 * Returns a copy of the container control as an array of integers.
	 *
	 * @return an integer array
	 */
	public int[] toIntArray(){
		Vector v = (Vector)value;
		int[] values = new int[ v.size() ];
		if ( values.length != 0 ){ //If we don't have an empty array...
			for( int i = 0; i < values.length; ++i )
				values[i] = (Integer.decode((String)v.elementAt(i))).intValue();
			return values;
		}
		else
			return values;
	}

	/**
	 * Returns a copy of the container control as an array of strings.
	 *
	 * @return a string array
	 */
	public String[] toStringArray(){
		Vector v = (Vector)value;
		String[] values = new String[ v.size() ];
		if ( values.length != 0 ){ //If we don't have an empty array...
			for( int i = 0; i < values.length; ++i )
				values[i] = (String)v.elementAt(i);
			return values;
		}
		else
			return values;
	}

	/**
	 * Clears the container to an empty vector.
	 */
	public void clear(){
		((Vector)value).removeAllElements();
	}

	/**
	 * Valid values of the container is returned as a pipe delimited string suitable for
	 * printing and display in an edit control of a 
	 * typical GUI application.
	 *
	 * @return a pipe-delimited string of the container's values
	 */
	public String print(){
		if ( value instanceof String )
			return (String)value;
		else{
		    Vector v = (Vector)value;
		    String values = "";
		    int len = v.size();
		    for( int i = 0; i < len; ++i ){
				values += v.elementAt( i );
				if ( i != len - 1 )
			    	values += "|";
		    }
		    return values;
		}
	}

	/**
	 * Compares the values of this vector with another property.
	 *
	 * @param pp another property to compare
	 * @return true if the values are equal; otherwise, false
	 */
	public boolean equal( JetProperty pp ){
		Object o1 = this.getV();
		Object o2 = pp.getV();
		boolean equal = ( o1 == null && o2 == null )? true:( o1 instanceof Vector
			&& ((Vector)o1).isEmpty() && o2 instanceof Vector && ((Vector)o2).isEmpty())?
			true:( o1 == null || o2 == null )? false: this.toString().equals(pp.toString());
		return equal;
	}

	/**
	 * Removes the first occurrence of the given value in list.
	 *
	 * @param item the value to be located in the container
	 */
	public void remove( String item ){
		((Vector)value).removeElement( item );
	}
}

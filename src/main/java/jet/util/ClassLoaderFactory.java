/*
 * Creates ZipClassLoaders for a given file. When the caller passes no parent, the class loader
 * that loaded this factory class is used. That Class object is looked up once by name and cached
 * in a static field.
 */
package jet.util;

import java.io.File;

public class ClassLoaderFactory
  {
    /**
     * Filled on the first call made with a null parent, then reused.
     */
    private static Class selfClass;

    public static ClassLoader getClassLoader( final File file, ClassLoader parent )
      {
        return createLoader( file, parent );
      }

    private ClassLoaderFactory()
      {
      }

    /**
     * Returns loader unchanged unless it is null.
     */
    private static final ClassLoader resolveLoader( ClassLoader loader )
      {
        if( loader == null )
          {
            loader = ( selfClass != null ? selfClass
                   : ( selfClass = classFor( "jet.util.ClassLoaderFactory" ) ) )
                .getClassLoader();
          }

        return loader;
      }

    private static ClassLoader createLoader( File file, ClassLoader parent )
      {
        parent = resolveLoader( parent );
        return new ZipClassLoader( file, parent );
      }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message.
     */
    private static Class classFor( String className )
      {
        try
          {
            return Class.forName( className );
          }
        catch( ClassNotFoundException e )
          {
            throw new NoClassDefFoundError( e.getMessage() );
          }
      }
  }

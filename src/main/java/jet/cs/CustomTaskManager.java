package jet.cs;

import guitools.toolkit.JDebug;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import jet.Env;

/**
 * Contains methods to register custom tasks.
 *
 * <p> In order to register new custom tasks which can be executed by Command Scripts,
 * you can:
 * <ul>
 *  <li> define the property named by <code>CSUtil.TAG_CUSTOM_TASKS_PROPERTY_NAME</code> that refers to a colon delimited list of class names.
 *   The property can either be defined as system property, or added to a file called <code>customtasks.properties</code> which is located in the <code>Env.binPath</code> folder
 *  <li> explicitly call the <code>jet.cs.CustomTaskManager.registerCustomTask</code> methods
 * </ul>
 */

public class CustomTaskManager {
   /**
    * The Key is class name of the custom task and the Value is its display name
    */
   static private Hashtable displayNames = new Hashtable();
   /**
    * The Key is display name of the custom task and the Value is its class name
    */
   static private Hashtable classNames = new Hashtable();
   /**
    * Custom Task Editors (special dialogs - Editors - associated with a custom task)
    * The key is class name and the value is CustomTaskEditor object containing the editor for the custom task
    */
   static private Hashtable editors = new Hashtable();
   /**
    * Field which indicates if we already loaded the Custom Tasks found in customtasks.properties file
    */
   static private boolean initialized = false;

   /**
    * Loads the initial custom tasks once.
    */
   static void ensureInitialized(){
      // The flag is set before loading, so a custom class whose static block registers itself
      // re-enters here and returns at once. A failed load is never retried.
      if (initialized) return;
      initialized = true;
      loadInitialCustomTasks();
   }

/**
 * Register a custom task by its class name.
 * <p> Once registered, the custom task will be available within the set
 * of custom tasks that are presented when inserting an object into a report
 * Command Script.
 *
 * @param displayName the displayed name of the custom task. It is important that every registered custom task has a different name.
 *        If a null value or empty string is specified, then the className will be used.
 * @param className specifies the class name of this object which must implement the CustomTask interface.
 * @param editor specifies the CustomTaskEditor containing the editor associated with this custom task.
 */
static public synchronized void registerCustomTask( String displayName, String className, CustomTaskEditor editor ) throws Exception
{
	if (!initialized) ensureInitialized();

   String displayNameActual = displayName;
   // A null or blank display name falls back to the class name.
   if ( (displayName == null) || (displayName.trim().length() == 0) )
      displayNameActual = className;

   // displayNames keeps every registered class. classNames maps each display name to the last
   // class registered under it.
   displayNames.put( className, displayNameActual );
   classNames.put( displayNameActual, className );

   // A null editor leaves any earlier editor in place, unlike registerEditor, which removes it.
   if (editor != null)
   	editors.put( className, editor );
}// registerCustomTask
//------------------------------------------------------------------------
/**
 * Register a CustomTaskEditor for a custom task.
 * If the class name has no display name yet, the class name is registered as its display name.
 * Passing a null editor removes the editor registered for the class name.
 *
 * @param className specifies the class name of this object which must implement the CustomTask interface.
 * @param editor specifies the CustomTaskEditor containing the editor associated with this custom task.
 */
static public synchronized void registerEditor( String className, CustomTaskEditor editor ) throws Exception
{
	if (!initialized) ensureInitialized();

   // An existing display name is kept. Only an unnamed class gets its class name as display name.
   String displayName = getDisplayName (className);
   if ( (displayName == null) || (displayName.trim().length() == 0) )
   {
      displayName = className;
      displayNames.put( className, displayName );
      classNames.put( displayName, className );
   }

   if (editor != null)
   	editors.put( className, editor );
   else // this means the value of the Editor will be deleted
   	editors.remove( className );
}// registerEditor
//------------------------------------------------------------------------
   private CustomTaskManager() {}
//------------------------------------------------------------------------
/**
 * Load the set of previously registered custom tasks.
 * <ul>
 *  <li> it looks for the property inside
 *  the file customtasks.properties in the <code>Env.binPath</code> folder
 *  <li> it looks for the System property of the same name that refers to the list
 *  of custom task classes
 *  </ul>
 *  Finally we parse this list and explicitly call <code>Class.forName( className )</code>,
 *  so static blocks of each class will be executed as long as the corresponding class is not already loaded
 *
 */
static public void loadInitialCustomTasks()
{
   // No separator is added, so binPath must already end with one.
   String fileName = Env.binPath + "customtasks.properties";
   Properties props = null;
   try // Catch everything so that failures in custom static blocks don't propagate
   {
      String customTasksList = null;
      props = new Properties();
      try
      {
         // A missing file is normal and silent. Other read errors are logged, and the system
         // property is still used.
         FileInputStream is = new FileInputStream( fileName );
         props.load( is );
         is.close();
      }
      catch( FileNotFoundException fnfe ) // Ignored
      {
      }
      catch( Throwable th ) // Log warnings of all other exceptions
      {
         JDebug.WARNING( th );
      }

      // The system list is placed ahead of the file list and joined with one colon. For example,
      // system "a.B:" and file ":c.D" give "a.B:c.D", and system "a.B" with file "c.D" gives
      // "a.B:c.D".
      customTasksList = (String) props.get (CSUtil.TAG_CUSTOM_TASKS_PROPERTY_NAME);
      String customTasksListSystem = System.getProperty (CSUtil.TAG_CUSTOM_TASKS_PROPERTY_NAME);
      // With no usable file list, the system list is used on its own.
      if (customTasksList == null || customTasksList.trim().length() == 0)
      {
         if (customTasksListSystem == null || customTasksListSystem.trim().length() == 0)
         	return; // Do nothing in this case
         else
         	customTasksList = customTasksListSystem.trim();
      }
      else
      {
         customTasksList = customTasksList.trim();
         if (customTasksList.startsWith(":"))
            customTasksList = customTasksList.substring(1).trim();

         if (customTasksListSystem != null && customTasksListSystem.trim().length() > 0)
         {
            customTasksListSystem = customTasksListSystem.trim();
            if (customTasksListSystem.endsWith(":"))
	            customTasksList = customTasksListSystem + customTasksList;
            else
	            customTasksList = customTasksListSystem + ":" + customTasksList;
         }
      }

      // Update System property
      Properties sysProperties = System.getProperties();
      // The merged list is written back so later readers see both sources. Running this method
      // again prepends that merged value, so file entries repeat. Class.forName on an already
      // loaded class does not rerun its static block.
      sysProperties.put (CSUtil.TAG_CUSTOM_TASKS_PROPERTY_NAME, customTasksList);
      System.setProperties (sysProperties);

      // Parse each element and call Class.forName for each class
      if (customTasksList.endsWith (";"))
      	customTasksList = customTasksList.substring (0, customTasksList.length() - 1);

      // StringTokenizer skips empty tokens, so doubled colons are harmless.
      StringTokenizer tokenizer = new StringTokenizer (customTasksList, ":", false);
      String className = null;
      while (tokenizer.hasMoreTokens())
      {
         // Each class has its own try so one failing class does not stop the rest. Loading only
         // registers a task if the class's static block calls registerCustomTask.
         try
         {
            className = tokenizer.nextToken();
            if (className != null && className.trim().length() > 0)
            	Class.forName (className.trim());
         }
         catch (Throwable th)
         {
            JDebug.WARNING ( th );
         }
      }
   }  // end Try
   catch (Throwable th)
   {
   	  JDebug.WARNING (th);
   }
}// loadInitialCustomTasks
//------------------------------------------------------------------------
/**
 * Obtain an enumeration that includes the display names of all registered custom tasks.
 * The display name is used to graphically represent a custom tasks inside the user interface.
 *
 * @returns an enumeration that lists the display names for all custom tasks.
 */
static public Enumeration getDisplayNames() throws Exception
{
   if (!initialized) ensureInitialized();

	// These are values, so a display name shared by two classes appears twice.
	return displayNames.elements();
}
//------------------------------------------------------------------------
/**
 * Retrieve the display name of a registered custom task.
 *
 * @param  className specifies the class name associated with the custom task
 *         whose display name is to be returned.
 *
 * @returns the display name associated with the specified class name or null
 *          if the class is not registered.
 */
static public String getDisplayName( String className ) throws Exception
{
   if (!initialized) ensureInitialized();

	return (String)displayNames.get (className);
}
//------------------------------------------------------------------------
/**
 * Obtain an enumeration that includes the class names of all registered custom tasks.
 *
 * @returns an enumeration that lists the class names for all custom tasks.
 */
static public Enumeration getClassNames() throws Exception
{
   if (!initialized) ensureInitialized();

	// Keys of displayNames list every registered class, even one whose display name another class
	// has taken over.
	return displayNames.keys();
}
//------------------------------------------------------------------------
/**
 * Remove a custom task by its class name.
 *
 * <p> Once removed, the custom task will be unavailable within the set
 * of custom tasks that are presented when inserting an object into a report
 * Command Script.  The class name of the object is retrieved using
 * the <code>getClassNames</code> method.
 * NOTE: can be called also for custom task not loaded
 *
 * @param className specifies the class name of this object which implements any of
 * the interfaces derived from the CustomTask interface.
 */
static public void deregisterCustomTask( String className ) throws Exception
{
   if (!initialized) ensureInitialized();

   // If another class now holds this display name, its reverse mapping is removed as well.
   String displayName = (String) displayNames.remove (className);
   if (displayName != null)
   	classNames.remove (displayName);

   editors.remove (className);
}// deregisterCustomTask
//------------------------------------------------------------------------
/**
 * Retrieve the registered custom task editor by its class name.
 *
 * @param className the name of the custom task
 *         whose associated <code>CustomTaskEditor</code> is to be returned.
 * @returns the <code>CustomTaskEditor</code> associated with the specified custom task, or null if none is registered.
 */
static public CustomTaskEditor getEditor( String className ) throws Exception
{
   if (!initialized) ensureInitialized();

	return (CustomTaskEditor)editors.get (className);
}// getEditor
//------------------------------------------------------------------------
/**
 * Retrieve a custom task class name by its display name.
 *
 * <p> Returns the custom task class name
 *
 * @param displayName the name of the custom task as displayed inside the
 * application
 * @returns the class name corresponding to the specified display name.
 */
static public String getClassName( String displayName ) throws Exception
{
   if (!initialized) ensureInitialized();

   return (String)classNames.get (displayName);
} // getClassName
//------------------------------------------------------------------------
}// class CustomTaskManager

package jet.client.api;

import java.util.Hashtable;

import jet.cs.CSUtil;

/**
 * this class is a lightweight class to hold Active information:
 * <li>Task submitted time;</li>
 * <li>Active engine processing status</li>
 * <li>Task UserID;</li>
 * <li>Task id:</li> 
 * <li>Task name:</li> 
 * <li>Task type:</li> 
 * <li>Launch type in which task is launched: from server or from file system</li> 
 * <li>Catalog to which the task belongs</li> 
 * <li>Report to which the task belongs</li> 
 * <li>Param(Prompt) file to which the task belongs</li>    
 */
public class Active{
	/**
	 * Every field stays null when the constructor gets a null table, and also when the table lacks
	 * the matching key, so each getter may return null.
	 */
	private String startedTime = null; 	
	private String engineStatus = null; 
	private String submitter = null;	
	private String taskID = null; 		
	private String taskName = null; 	
	private String taskType = null; 	
	private String launchType = null;	
	private String catalog = null; 		
	private String report = null;   	
	private String paramFile = null; 	

	/**
	 * Kept as the table given to the constructor, a reference and not a copy, so later changes to
	 * that table are not reflected in the fields, which were read only once.
	 */
	private Hashtable table = null; 
	private String separator = new String("$ ");

	/**
	 * get who submit the Task at which time log is generated 
	 *
	 * @return the submitter
	 */
	public String getSubmitter(){
		return submitter; 	
	}

	/**
	 * get Engine processing status.
	 *
	 * @return engine status
	 */
	public String getEngineStatus(){
		return engineStatus;
	}

	/**
	 * Assigns all fields in one step; only the constructor calls it, so an instance never changes
	 * after construction.
	 */
	private void set( 
		String startedTime,
		String engineStatus,
		String submitter,
		String taskID,
		String taskName,
		String taskType,
		String launchType,
		String catalog,
		String report,
		String paramFile
	){
		this.startedTime= startedTime; 	
		this.engineStatus = engineStatus;
		this.submitter = submitter;	
		this.taskID = taskID; 		
		this.taskName = taskName;	
		this.taskType = taskType; 	
		this.launchType = launchType;	
		this.catalog = catalog; 	
		this.report = report;   	
		this.paramFile = paramFile;	
	}

	/**
	 * generate string description of the active information
	 *
	 * @return string description of the active information
	 */
	public String toString(){
		// The param file is held but left out of this description.
		return super.toString()
			+"["+"startedTime="+startedTime
			+", engineStatus="+engineStatus
			+", submitter="+submitter
			+", taskID="+taskID
			+", task name ="+taskName
			+", taskType="+taskType
			+", launchType="+launchType
			+", catalog="+catalog
			+", report="+report
			+"]";	
	}

	/**
	 * get Launch type in which task is launched: from server or from file system
	 * 
	 * @return launch type in which task is launched: from server or from file system
	 */
	public String getLaunchType(){
		return launchType;	
	}

	/**
	 * get Task submitted time.
	 *
	 * @return task submitted time
	 */
	public String getStartedTime(){
		return startedTime;	
	}

	/**
	 * get the task name 
	 *
	 * @return taskName
	 */
	public String getTaskName(){
		return taskName; 	
	}

	/**
	 * get the task type.
	 *
	 * @return task type
	 */
	public String getTaskType(){
		return taskType; 	
	}

	/**
	 * return the catalog in which task belongs
	 * 
	 * @return catalog
	 */
	public String getCatalog(){
		return catalog;
	}

	/**
	 * return task id
	 *
	 * @return taskID
	 */
	public String getTaskID(){
		return taskID;
	}
	
	/**
	 * return report
	 * @return report
	 */
	public String getReport(){
		return report;
	}	

	/**
	 * Active constructor 
	 *
	 * @param table The table containing all information of this task
	 */
	public Active(Hashtable table){
		this.table = table; 
		// A null table gives an instance whose getters all return null rather than failing.
		if( table!= null){
			set(
				(String) table.get(CSUtil.TAG_EXE_DATE), 		// start Date
				(String) table.get(CSUtil.TAG_ENG_MSG), 		// engine status
				(String) table.get(CSUtil.TAG_UID), 		// user
				(String)table.get(CSUtil.TAG_TASK_ID), 		// taskID
				(String) table.get(CSUtil.TAG_TASK_NAME),		// name
				(String) table.get(CSUtil.TAG_TASK_CLASS),		// type
				(String) table.get(CSUtil.TAG_LAUNCH_TYPE),	// launchType
				(String) table.get(CSUtil.TAG_CATALOG),		// catalog
				(String) table.get(CSUtil.TAG_REPORT),		// report
				(String) table.get(CSUtil.TAG_PARAM_FILE)	// param 
			);
		}	
	}
 

	/**
	 * return param file from which task is launched
	 *
	 * @return param 
	 */
	public String getParamFile(){
		return paramFile;	
	}
}

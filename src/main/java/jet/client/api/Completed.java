package jet.client.api;

import java.util.Hashtable;

import jet.cs.CSUtil;
import jet.cs.TaskSuccInfo;

/**
 * this class is a lightweight class to hold task completed information
 * the information include:
 * <li>Task completed time</li>
 * <li>Task is successful to execute or not </li>
 * <li>Task engine message besides error message;</li>
 * <li>Task UserID;</li>
 * <li>Task id:</li> 
 * <li>Task name:</li> 
 * <li>Task type:</li> 
 * <li>Launch type in which task is launched: from server or from file system</li> 
 * <li>Catalog to which the task belongs</li> 
 * <li>Report to which the task belongs</li> 
 * <li>Param(Prompt) file to which the task belongs</li> 
 * <li>Task parameterValues</li>   
 * <li>Task results</li>    
 * <li>Task output format existance and program succesfulness</li>
 */

public class Completed{
	/**
	 * Every String field stays null for a null table or a missing key.
	 */
	private String completedID = null; 
	private String completedTime = null; 
	private String isSuccessful = null; 
	private String engineStatus = null; 
	private String errorMessage = null; 
	private String submitter = null; 
	private String taskID = null; 
	private String taskName = null; 
	private String taskType = null; 
	private String launchType = null; 
	private String catalog = null; 
	private String report = null;  
	private String paramFile = null; 
	private String results = null; 
	/**
	 * Bit columns of output formats that exist and that succeeded; they are passed to TaskSuccInfo
	 * to build the success info.
	 */
	private long	formatExistsCol; 
	private long	formatSuccessfulCol; 
	private String paramValues = null;
	/**
	 * Set only when the table is non-null, so it stays null otherwise.
	 */
	Hashtable table = null; 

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
	 * Called only from the constructor; paramValues is the fourteenth argument but is assigned
	 * last, after the two format columns.
	 */
	private void set( 
		String completedID,
		String completedTime,
		String isSuccessful,
		String engineStatus,
		String errorMessage,
		String submitter,
		String taskID,
		String taskName,
		String taskType,
		String launchType,
		String catalog,
		String report,
		String paramFile,
		String paramValues, 
		String results,
		long	formatExistsCol, 
		long	formatSuccessfulCol
	){
		this.completedID = completedID; 
		this.completedTime = completedTime; 
		this.isSuccessful = isSuccessful;
		this.engineStatus = engineStatus;
		this.errorMessage = errorMessage;
		this.submitter = submitter;
		this.taskID = taskID; 
		this.taskName = taskName; 
		this.taskType = taskType; 
		this.launchType = launchType; 
		this.catalog = catalog;
		this.report = report;  
		this.paramFile = paramFile;
		this.results = results;
		this.formatExistsCol = formatExistsCol;
		this.formatSuccessfulCol = formatSuccessfulCol;
		this.paramValues = paramValues;
	}

	/**
	 * generate string description of task completed information
	 *  
	 * @return string description of task completed information
	 */
	public  String toString() {
		// Format columns and param values are not part of this description.
		return super.toString()
			+"["+"completedID="+completedID
			+", completedTime="+completedTime
			+", isSuccessful="+isSuccessful
			+", engineStatus="+engineStatus
			+", errorMessage="+errorMessage
			+", submitter="+submitter
			+", taskID="+taskID
			+", task name ="+taskName
			+", taskType="+taskType
			+", launchType="+launchType
			+", catalog="+catalog
			+", report="+report
			+", paramFile="+paramFile
			+", results="+results
			+"]";	
	}

	/**
	 * construct a instance to hold completed information
	 *
	 * @param table pass the complete information 
	 */
	public Completed(Hashtable table){
		// With a null table the two format columns stay 0, so getSuccessInfo reports no format and
		// no success.
		if(table != null){
			this.table = table;
			set(
				(String) table.get(CSUtil.TAG_ID), 				// ID
				(String) table.get(CSUtil.TAG_EXE_DATE), 		// finished date
				(String) table.get(CSUtil.TAG_IS_SUCCESSFUL), 		// isSuccessful
				(String) table.get(CSUtil.TAG_ENG_MSG), 		// engine status
				(String) table.get(CSUtil.TAG_ERROR), 			// errorMessage
				(String) table.get(CSUtil.TAG_UID), 			// user
				(String) table.get(CSUtil.TAG_TASK_ID), 		// taskID
				(String) table.get(CSUtil.TAG_TASK_NAME),		// name
				(String) table.get(CSUtil.TAG_TASK_CLASS),		// type
				(String) table.get(CSUtil.TAG_LAUNCH_TYPE),	// launchType
				(String) table.get(CSUtil.TAG_CATALOG),		// catalog
				(String) table.get(CSUtil.TAG_REPORT),		// report
				(String) table.get(CSUtil.TAG_PARAM_FILE),	// param
				(String) table.get(CSUtil.TAG_PARAM_VALUES),// param values
				(String) table.get(CSUtil.TAG_RESULT),
				CSUtil.parseLong((String)table.get(CSUtil.TAG_FORMAT_EXISTS_COL)),
				CSUtil.parseLong((String)table.get(CSUtil.TAG_FORMAT_SUCCESSFUL_COL))
			);
		}
	}

	/**
	 * get task output format succesfulnesinformation 
	 * 
	 * @return TaskSuccessInfo
	 */
	public  TaskSuccessInfo getSuccessInfo(){ 
		TaskSuccInfo taskSuccInfo  = new TaskSuccInfo (	formatExistsCol, formatSuccessfulCol);
		return new TaskSuccessInfo(taskSuccInfo); 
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
	 * return result
	 * @return results
	 */
	public String getResults(){
		return results;	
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
	 * get task IsSuccessful
	 *
	 * @return isSuccessful
	 */
	public String getIsSuccessful(){
		return isSuccessful; 	
	}

	/**
	 * get Task parameterValues 
	 *
	 * @return task parameterValues
	 */
	public String getParamValues(){
		return paramValues;	
	}	


	/**
	 * get completed ID
	 *
	 * @return completedID
	 */
	public String getCompletedID(){
		return completedID;	
	}	

	/**
	 * get Task finished time.
	 *
	 * @return task finished time
	 */
	public String getCompletedTime(){
		return completedTime;	
	}

	/**
	 * return error message
	 *
	 * @return errorMessage
	 */
	public String getErrorMessage(){
		return errorMessage; 	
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
	 * return param file from which task is launched
	 *
	 * @return param 
	 */
	public String getParamFile(){
		return paramFile;	
	}
}

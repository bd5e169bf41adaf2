package jet.controls.editor;

/**
 * Told after each action, undo or redo how many steps can now be undone and redone.
 */
public interface UndoRedoListener
{
	/**
	 * Both counts are totals after the step, not changes; 0 means there is nothing left to undo or
	 * redo.
	 */
	public void afterDoAction(int undoCount,int redoCount);
}

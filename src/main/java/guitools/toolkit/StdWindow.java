/*
 * Declares what a standard window offers the bars and triggers it holds: its client component,
 * toolbars and status bars by index, the popup menus of both bar kinds, floating toolbars, a tip
 * window, a busy flag, and text, enabled state and progress set by name.
 */
package guitools.toolkit;

import java.awt.Component;
import java.awt.PopupMenu;

/**
 * A window with toolbars, status bars, a client component and named triggers.
 */
public interface StdWindow {
	Component getClient();

	int getToolbarCount();

	Toolbar getToolbar(int index);

	int getStatusbarCount();

	Statusbar getStatusbar(int index);

	PopupMenu getTbPopupmenu();

	PopupMenu getSbPopupmenu();

	void setVisible(Toolbar toolbar, boolean status);

	void setFloat(Toolbar toolbar, boolean status);

	void floatMoved(Toolbar toolbar, int x, int y);

	void showTipWin(int x, int y, String tipMsg);

	/**
	 * Carries a prompt besides the tip text, matching the two texts a Trigger supplies through
	 * getMicroHelp and getPrompt.
	 */
	void showTipWin(Toolbar toolbar, int x, int y, String tipMsg, String prompt);

	void moveTipWin(Toolbar toolbar, int x, int y);

	void hideTipWin();

	boolean isVisibleTipWin();

	void setTitle(String title);

	boolean isBusy();

	void setBusy(boolean busy);

	void setText(String target, String text);

	void setEnabled(String key, boolean status);

	void startProgress(String target, long ms);

	void stopProgress(String target);

	void find();
}

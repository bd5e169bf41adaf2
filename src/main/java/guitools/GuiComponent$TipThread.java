package guitools;

//////////////////////////////////////////////////////////////////////////
//  TipThread
class GuiComponent$TipThread extends Thread {

	final GuiComponent owner;

	GuiComponent$TipThread(GuiComponent p) {
		owner = p;
	}

	public void run() {
		try {
			// Interruption is ignored, so showTip still runs. Cancelling relies on stop().
			sleep(400);  // milliseconds before tip is shown
		} catch(InterruptedException ignored) {
		}
		owner.showTip();
	}

}

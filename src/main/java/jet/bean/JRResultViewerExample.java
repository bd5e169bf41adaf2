package jet.bean;

import javax.swing.JFrame;

/**
 * Shows a result file in the viewer bean, with its page buttons, in a frame.
 * Usage: java jet.bean.JRResultViewerExample <result file>
 */
public class JRResultViewerExample
{
    public static JFrame show(String resultFile)
    {
        JFrame frame = new JFrame("JRResultViewer");
        // Closing disposes this frame instead of exiting the JVM.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JRResultViewer viewer = new JRResultViewer();
        viewer.setShowButton(true);
        frame.getContentPane().add(viewer);
        frame.setSize(800, 600);
        frame.setVisible(true);
        viewer.setReportName(resultFile);
        viewer.setLoadReport("yes");
        frame.validate();
        return frame;
    }

    public static void main(String[] args)
    {
        // The file must be given; with no argument args[0] throws ArrayIndexOutOfBoundsException.
        show(args[0]);
    }
}

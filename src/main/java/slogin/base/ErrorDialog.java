/*
 * Shows an error message in a dialog built around a JOptionPane that has the error icon and a
 * single OK button captioned from the resource bundle. The message arrives either as a String or
 * as bytes decoded with the platform default charset. Each message constructor builds, sizes,
 * places and shows the dialog itself, so creating an instance is enough to display it; the
 * no-argument constructor builds nothing. Pressing OK or closing the window sets the pane's value,
 * and a listener on the pane then disposes the dialog.
 */
package slogin.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ErrorDialog extends JDialog
{
	private	static java.util.ResourceBundle resResourceBundle = java.util.ResourceBundle.getBundle("slogin.base.ResourceBundle", Locale.getDefault());
	private JPanel ivjJDialogContentPane = null;	
	private JLabel messageLabel = null;
	/**
	 * Package-visible and read by the anonymous listeners after construction has finished.
	 */
	JOptionPane optionPane;

	public ErrorDialog()
	{

	}

	public ErrorDialog(JFrame frame, String title, String message)
	{
		messageLabel = new JLabel();
		messageLabel.setName("JLabel2");	
		messageLabel.setText(message); // JLabel2 is a JLabel
		messageLabel.setForeground(Color.black);
		// Passing the label inside an array makes JOptionPane show that component as the message
		// body.
		Object[] array = { messageLabel };
		String okButtonName = resResourceBundle.getString("okButton_text");
		// A one-element options array replaces the buttons DEFAULT_OPTION would supply, so the
		// only choice is the bundle's OK caption.
		Object[] options = { okButtonName };
		optionPane = new JOptionPane(array,
			JOptionPane.ERROR_MESSAGE,
			JOptionPane.DEFAULT_OPTION,
			null,
			options,
			options[0]);
		setTitle(title);
		setContentPane(optionPane);
		pack();
		Dimension size = getSize();
		// Widens the packed size by 10 pixels and keeps the height; for example, a packed 300 by
		// 120 becomes 310 by 120.
		setSize(size.width + 10, size.height);
		// With a null frame, Swing centers the dialog on the screen instead.
		setLocationRelativeTo(frame);
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we)
				{
					// Closing the window sets CLOSED_OPTION as the value, so the listener below
					// disposes the dialog in the same way as a press on OK.
					optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
				}
			});
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					String prop = e.getPropertyName();
					// Reacts only while the dialog is showing, and only to value or input-value
					// changes fired by this pane.
					if (isVisible()
						&& (e.getSource() == optionPane)
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) ||
							prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
						dispose();						
					}
				}
			});
		optionPane.setInitialValue(options[0]);
		setVisible(true);
	}

	public ErrorDialog(JFrame frame, String title, byte[] byteArray)
	{
		// Filling with spaces first means any slots the reader leaves unfilled become whitespace
		// that trim removes; for example, 10 bytes that decode to 6 characters leave 4 trailing
		// spaces.
		char[] cArray = new char[byteArray.length];
		for(int i=0;i < byteArray.length;i++)
			cArray[i] = ' ';
		try 
		{
			// A single read call may return fewer characters than the array length; the remainder
			// keeps its spaces.
			new InputStreamReader(new ByteArrayInputStream(byteArray)).read(cArray,0,byteArray.length);
		}
		catch (IOException ex)
		{
			// After an IOException, whatever was read, or the spaces alone, becomes the message.
			ex.printStackTrace();		
		}
		String message = new String(cArray);    
		// Also strips any leading or trailing whitespace in the decoded text; input that is all
		// whitespace gives an empty label.
		message = message.trim(); 
        messageLabel = new JLabel();
        messageLabel.setName("JLabel2");	
		messageLabel.setText(message); // JLabel2 is a JLabel
		messageLabel.setForeground(Color.black);
		Object[] array = { messageLabel };
		String okButtonName = resResourceBundle.getString("okButton_text");
		Object[] options = { okButtonName };
		optionPane = new JOptionPane(array,
			JOptionPane.ERROR_MESSAGE,
			JOptionPane.DEFAULT_OPTION,
			null,
			options,
			options[0]);
		// From here on the steps match the String constructor exactly.
		setTitle(title);
		setContentPane(optionPane);
		pack();
		Dimension size = getSize();
		setSize(size.width + 10, size.height);
		setLocationRelativeTo(frame);
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we)
				{
					optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
				}
			});
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					String prop = e.getPropertyName();
					if (isVisible()
						&& (e.getSource() == optionPane)
						&& (prop.equals(JOptionPane.VALUE_PROPERTY) ||
							prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
						dispose();						
					}
				}
			});
		optionPane.setInitialValue(options[0]);
		setVisible(true);
	}
}

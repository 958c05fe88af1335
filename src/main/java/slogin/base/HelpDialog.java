/*
 * A frame that starts hidden and holds a read-only plain-text pane with a vertical scrollbar that
 * is always shown. showHelp sets the title and text and then shows the frame, so one instance can
 * be reused for different help topics.
 */
package slogin.base;

import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class HelpDialog extends JFrame
{
	private JEditorPane helpEditPane = null;
	private JScrollPane helpScrollPane = null;

	HelpDialog()
	{
		
		setSize(400, 250);
		setLocation(150, 120);
		
		helpEditPane = new JEditorPane("text/plain","");
		helpEditPane.setEditable(false);
		helpEditPane.setText("");

		helpScrollPane = new JScrollPane(helpEditPane);
		helpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		helpScrollPane.setPreferredSize(new Dimension(250,145));

		getContentPane().add(helpScrollPane);
		setVisible(false);		
		
	}
	
	/**
	 * Replaces any earlier text rather than appending to it.
	 */
	public void showHelp(String title,String text)
	{		
		setTitle(title); 
		helpEditPane.setText(text);
		setVisible(true);
	}
	
}

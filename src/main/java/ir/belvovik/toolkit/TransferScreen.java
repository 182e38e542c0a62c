/*
 * Navigable screen that hosts styled buttons and text blocks, along with the flow that sends the
 * visible page as text. An optional send bar button toggles an auto-scroll timer, and counter is
 * reset each time the timer starts. Key 3 opens a transfer page whose page, total and back options
 * are handled by SmsViewAction. Static helpers walk the direct children of a widget to fill named
 * combo boxes and to collect named values from LayoutItem wrappers.
 */
package ir.belvovik.toolkit;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;

import ir.belvovik.toolkit.parser.bluetooth.Logger;
import unnamed.Button;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.ComboBox;
import unnamed.KineticScroller;
import unnamed.SelectList;
import unnamed.StyleData;
import unnamed.TextLabel;
import unnamed.TextUtils;
import unnamed.Widget;

public class TransferScreen extends NavigablePanel implements EventListener
{
	/**
	 * Cached class name used as the logging tag here and by SmsViewAction.
	 */
	private static final String className;
	private Button sendButton;
	/**
	 * Holds a timer only while auto-scroll runs, and counter is set back to 0 whenever a new timer
	 * starts.
	 */
	private Timer timer;
	private int counter = 0;

	static
	{
		className = TransferScreen.class.getName();
	}

	private TransferScreen(boolean bSend, boolean bReceive)
	{
		this(bSend, bReceive, null);
	}

	public TransferScreen(boolean bSend, boolean bReceive, Hashtable table)
	{
		// The send button is built only when bSend is true, and failures while setting it up are
		// logged rather than thrown.
		super(new KeyHandlerForm(table), true, bSend | bReceive, false, bReceive);
		if (bSend) try
		{
			sendButton = new Button("3");
			sendButton.addListener(new TransferPageListener(this));
			addBarButton(sendButton);
			sendButton.buttonStyle = "TOOLKIT-SEND-NORMAL";
			sendButton.buttonDownStyle = "TOOLKIT-SEND-DOWN";
			sendButton.resetState();
		}
		catch (Exception e)
		{
			Logger.log(className, null, e);
		}
	}

	public TransferScreen(boolean full)
	{
		// Send support depends on the "transferflow" setting being exactly "true"; this form
		// passes true for bReceive, and the no-argument form passes false.
		this("true".equals(LocalizedStrings.getInstance().getValue("transferflow")), true);
	}
	
	public TransferScreen()
	{
		this("true".equals(LocalizedStrings.getInstance().getValue("transferflow")), false);
	}

	public final SelectList addButton(String label, String styleName)
	{
		// Style names go through argument processing before lookup, and with no matching style the
		// button keeps its defaults.
		if (styleName != null)
			styleName = Midlet.instance.processArg(styleName);

		StyleData styleData = Midlet.instance.getPaging().getStyleSheet().getResource(styleName);

		SelectList button = new SelectList(label, 4, false);

		if (styleData != null)
		{
			if (styleData.icon != null && styleData.icon.item != null)
				button.setIcon(styleData.icon.item, styleData.icon.index);

			if (styleData.backgroundColor != null)
				button.setBackgroundColor(styleData.backgroundColor.intValue());

			if (styleData.direction != null)
				button.setDirection(styleData.direction);

			if (styleData.borderName != null)
			{
				button.selectLabel = styleData.borderName;	
				button.resetState();
			}
		}

		getContent().add(button);
		return button;
	}

	public final TextBlock addTextBlock(String text)
	{
		return this.createTextBlock(text, null);
	}

	public final TextBlock addStyledTextBlock(String text, String styleName)
	{
		if (styleName != null)
			styleName = Midlet.instance.processArg(styleName);

		StyleData styleData = Midlet.instance.getPaging().getStyleSheet().getResource(styleName);
		return createTextBlock(text, styleData);
	}

	private TextBlock createTextBlock(String text, StyleData styleData)
	{
		TextBlock textBlock = new TextBlock(this, text);

		if (styleData != null)
		{
			// A style without a background color sets color 0 explicitly, while blocks with no
			// style at all keep their default background.
			if (styleData.backgroundColor != null)
				textBlock.setBackgroundColor(styleData.backgroundColor.intValue());
			else
				textBlock.setBackgroundColor(0);

			if (styleData.direction != null)
				textBlock.setDirection(styleData.direction);
		}

		textBlock.setFocusable(false);
		getContent().add(textBlock);
		return textBlock;
	}

	public final void onKeyEvent(int type, int keyCode, int gameAction, boolean injected)
	{
		// The superclass handles every key first; only event type 1 continues into the key 3
		// check.
		super.onKeyEvent(type, keyCode, gameAction, injected);

		Widget child = this.getFocusedChild();

		switch (type)
		{
			case 1:
				// key '3' opens the transfer page unless a focused widget handles it
				if (keyCode == Canvas.KEY_NUM3 && this.sendButton != null && (child == null || !child.handleKey(keyCode, gameAction)))
				{
					// Both the screen's focused child and the content's focused child may consume
					// the key, and the content child is given game action 0.
					Widget content = this.getContent().getFocusedChild();

					if (content == null || !content.handleKey(keyCode, 0))
					{
						TransferScreen.showTransferPage((KineticScroller)this.getContent());
						return;
					}
				}

				return;

			default:
		}
	}

	public final void run(Event event)
	{
		// An event from any other source, or a null event, issues the back command; events from
		// the send button toggle auto-scroll.
		if (event != null && sendButton != null && sendButton.equals(event.getSource()))
			if (!sendButton.isCheckedFlag())
			{
				// The delay and period are width/70 seconds by integer division, so a width of 240
				// gives 3000 ms.
				int interval = this.getWidth() / 70;
				counter = 0;
				timer = new Timer();
				timer.schedule(new AutoScrollTask(this), interval * 1000, interval * 1000);
			}
			else
			{
				timer.cancel();
				timer = null;
			}
			
		else
			Midlet.instance.doCommand("back");
	}

	public static void showTransferPage(KineticScroller content)
	{
		LocalizedStrings localizedStrings = LocalizedStrings.getInstance();
		TransferScreen transferScreen = new TransferScreen();
		SmsViewAction actionHandler = new SmsViewAction(content);
		transferScreen.getContent().add(new TextLabel(localizedStrings.localize("transfer") + ":"));
		SelectList select;
		select = transferScreen.addButton(localizedStrings.localize("transfer.text.page"), "text");
		select.setData("page");
		select.addListener(actionHandler);
		
		// The total option is offered only when the content is shorter than a third of the canvas,
		// so 100 px of content on a 320 px canvas gives 300 < 320 and the option appears.
		if (content.getContentHeight() * 3 < Midlet.instance.getCanvas().getHeight())
		{
			select = transferScreen.addButton(localizedStrings.localize("transfer.text.total"), "text");
			select.setData("total");
			select.addListener(actionHandler);
		}
		
		select = transferScreen.addButton(localizedStrings.localize("back"), "back");
		select.setData("back");
		select.addListener(actionHandler);
		Midlet.instance.getPaging().addPage(transferScreen);
	}

	public static String buildPageText(KineticScroller content, Object data)
	{
		StringBuffer buffer = new StringBuffer();
		Enumeration children = content.getChildren();

		while (children != null && children.hasMoreElements())
		{
			Widget child = (Widget)children.nextElement();

			// With "total" every child counts; otherwise only children on screen count, buttons
			// labelled with the localized back or exit text are skipped, and each kept text ends
			// with a newline.
			if ("total".equals(data) || child.isOnScreen())
			{
				if (child instanceof TextBlock)
					buffer.append(TextBlock.getText((TextBlock)child)).append("\n");
				else
				{
					if (child instanceof SelectList)
					{
						SelectList select = (SelectList)child;
						LocalizedStrings strings = LocalizedStrings.getInstance();
						if (!select.getText().equals(strings.localize("back")) && !select.getText().equals(strings.localize("exit")))
							buffer.append(select.getText()).append("\n");
					}
					else
					{
						if (child instanceof TextLabel)
							buffer.append(((TextLabel)child).getText()).append("\n");
					}
				}
			}
		}

		return buffer.toString();
	}

	public static boolean setItemText(Widget widget, String name, String text)
	{
		Enumeration enumeration = widget.getChildren();
		while (enumeration != null && enumeration.hasMoreElements())
		{
			Object object;
			// Only the first direct child that is a LayoutItem with this name and wraps a ComboBox
			// is refilled; nested children are not searched.
			if ((object = enumeration.nextElement()) instanceof LayoutItem && name.equals(((LayoutItem)object).getName()) && ((LayoutItem)object).getWrapped() instanceof ComboBox)
			{
				ComboBox form;
				(form = (ComboBox)((LayoutItem)object).getWrapped()).clearItems();
				// Rows have the form "a\tb"; rows without a tab are skipped and fields after the
				// second are ignored, so "1\tRed\n\nx" adds a single item built from "1" and
				// "Red".
				String[] rows = TextUtils.splitByChar(text, '\n');
				for (int i = 0; i < rows.length; ++i)
				{
					String[] pair;
					if ((pair = TextUtils.splitByString(rows[i], "\t")).length > 1)
						form.addItem(new TextItem(pair[0], pair[1]));
				}
				
				form.setSelectedIndex(0);
				return true;
			}
		}
		
		return false;
	}

	public static Hashtable collectValues(Widget widget)
	{
		Hashtable propertiesTable = new Hashtable();
		Enumeration enumeration = widget.getChildren();

		while (enumeration != null && enumeration.hasMoreElements())
		{
			Object object;
			String strValue;
			// Null values are left out, so a combo box with no selection or a type 0 button adds
			// no key, and a repeated name keeps the last value.
			if ((object = enumeration.nextElement()) instanceof LayoutItem && (strValue = ((LayoutItem)object).getValue()) != null) try
			{
				propertiesTable.put(((LayoutItem)object).getName(), strValue);
			}
			catch (Exception e)
			{
				e.getMessage();
			}
		}

		return propertiesTable;
	}

	/**
	 * Static accessors give other classes in the package access to counter; decrementCounter
	 * returns the value it had before decrementing.
	 */
	static int getCounter(TransferScreen transferScreen)
	{
		return transferScreen.counter;
	}

	static int decrementCounter(TransferScreen transferScreen)
	{
		return transferScreen.counter--;
	}

	/**
	 * Whatever value is passed, counter becomes 0.
	 */
	static int resetCounter(TransferScreen transferScreen, int value)
	{
		transferScreen.counter = 0;
		return 0;
	}

	public static String getClassName()
	{
		return TransferScreen.className;
	}
}

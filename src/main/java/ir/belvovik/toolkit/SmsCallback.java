/*
 * Receives the SMS listener callbacks. An incoming message is turned into an action by filling the
 * template's text and sender placeholders. Send outcomes run optional actions from `commands`:
 * index 4 after a send, index 5 on an error, and index 6 on denial.
 */
package ir.belvovik.toolkit;

import unnamed.SmsListener;
import unnamed.SmsMessage;
import unnamed.TextUtils;

final class SmsCallback
  implements SmsListener
{
  private final String template;
  private final String[] commands;
  
  SmsCallback(ExtraCommand command, String template, String[] commands)
  {
    this.template = template;
    this.commands = commands;
  }
  
  public final void onStart() {}
  
  public final void onError(Throwable error) {}
  
  public final void onDenied() {}
  
  public final void onReceive(SmsMessage message)
  {
    // The message text is encoded before it is put into the action, while the sender is inserted
    // as is.
    String text = Midlet.instance.encodeString(message.getText());
    // Both placeholder forms are replaced, so a template may use either style.
    String action = TextUtils.replaceAll(TextUtils.replaceAll(TextUtils.replaceAll(TextUtils.replaceAll(template, "{#text}", text), "{#sender}", message.getSender()), "@@SMS_TEXT@@", text), "@@SMS_SENDER@@", message.getSender());
    try
    {
      Midlet.instance.processAction(action);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void onSent()
  {
    // Runs only if the array has a fifth entry, and any failure is ignored.
    if (commands.length > 4) {
      try
      {
        Midlet.instance.processAction(commands[4]);
        return;
      }
      catch (Exception e) {}
    }
  }
  
  public final void onSendError(Throwable error)
  {
    error.printStackTrace();
    // The stack trace is printed whether or not a failure action exists.
    if (commands.length > 5) {
      try
      {
        Midlet.instance.processAction(commands[5]);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public final void onSendDenied()
  {
    // Runs the denied action, or the failed action when no denied action is given
    if (commands.length > 6) {
      try
      {
        Midlet.instance.processAction(commands[6]);
        return;
      }
      catch (Exception e) {}
    } else if (commands.length > 5) {
      try
      {
        Midlet.instance.processAction(commands[5]);
        return;
      }
      catch (Exception e) {}
    }
  }
}

/*
 * Builds a registration screen that shows a request code (the device hash plus a random code
 * stored once in persistent strings). The screen has a serial field, a code field and buttons for
 * SMS, phone, web, verify and exit. `run` either sends the serial by SMS or checks the entered
 * code. `verifyCode` recomputes the expected code from the hash, the stored random code and the
 * serial, and on a match stores the code and serial. `invoke` later rechecks those stored values
 * and reports the result as a string.
 */
package ir.belvovik.toolkit;

import java.io.InputStream;
import java.util.Random;

import ir.belvovik.toolkit.parser.BaseParser;
import unnamed.Event;
import unnamed.EventListener;
import unnamed.XmlCursor;
import unnamed.SelectList;
import unnamed.Spacer;
import unnamed.TextField;
import unnamed.TextUtils;
import unnamed.Widget;

public final class RegistrationHandler
  extends BaseParser
  implements EventListener, ActionProvider
{
  /**
   * The device hash as a decimal string. It is used in the displayed request code and in the SMS
   * body.
   */
  private String hashCode;
  private int randCode;
  private TextField serialField;
  private TextField codeField;
  private String successAction;
  
  public final Widget parse(InputStream stream, Object[] args)
  {
    LocalizedStrings strings = LocalizedStrings.getInstance();
    // Reads four arguments: the success action, then the SMS number, phone number and web address,
    // with the last three each passed through `processArg`.
    this.successAction = args[0].toString();
    this.hashCode = Integer.toString(Midlet.instance.getHashCode());
    String storedCode;
    // The random code is created only when none is stored, in the range 500 to 10499, so the
    // request code stays the same across later screens.
    if ((storedCode = strings.load("randcode")) == null)
    {
      this.randCode = (new Random().nextInt(10000) + 500);
      storedCode = Integer.toString(this.randCode);
      strings.save("randcode", storedCode);
    }
    // Always re-read from the stored string, so a freshly generated value and a loaded one are
    // handled the same way.
    this.randCode = Integer.parseInt(storedCode);
    TransferScreen screen;
    (screen = new TransferScreen(true)).addTextBlock(localized("text"));
    screen.addStyledTextBlock(localized("requestcode") + ":", "title");
    // Shown as the hash and random code joined by a dash, for example "123456-4821".
    screen.addStyledTextBlock(this.hashCode + '-' + storedCode, "title").setDirection(0);
    screen.addTextBlock(localized("serial") + ":");
    screen.getContent().add(this.serialField = new TextField());
    this.serialField.setKeyMapIndex(0);
    screen.getContent().add(new Spacer(2));
    screen.addStyledTextBlock(localized("methods"), "title");
    ActionHandler handler = new ActionHandler();
    String smsNumber = Midlet.instance.processArg(args[1]);
    String phoneNumber = Midlet.instance.processArg(args[2]);
    String webAddress = Midlet.instance.processArg(args[3]);
    System.out.println(smsNumber + " " + phoneNumber + " " + webAddress);
    SelectList button;
    // Each contact button is added only when its argument is not null or empty. The SMS button is
    // handled here, and its number is saved under a key that `run` reads back.
    if ((smsNumber != null) && (smsNumber.length() > 0))
    {
      (button = screen.addButton(strings.localize("sms"), "sms")).setData("sms");
      button.addListener(this);
      strings.save(new String(new char[] { 't', 'e', 'm', 'p', '_', 's', 'm', 's' }), smsNumber);
    }
    if ((phoneNumber != null) && (phoneNumber.length() > 0))
    {
      (button = screen.addButton(strings.localize("phone"), "call")).setData("tel:" + phoneNumber);
      button.addListener(handler);
    }
    if ((webAddress != null) && (webAddress.length() > 0))
    {
      (button = screen.addButton(strings.localize("internet"), "web")).setData(webAddress);
      button.addListener(handler);
    }
    screen.addTextBlock(localized("code") + ":");
    screen.getContent().add(this.codeField = new TextField());
    this.codeField.setKeyMapIndex(0);
    (button = screen.addButton(strings.localize("verify"), "text")).addListener(this);
    (button = screen.addButton(strings.localize("exit"), "exit")).setData("c:exit");
    button.addListener(handler);
    return screen;
  }
  
  public final Widget parse(XmlCursor source, Object[] args)
  {
    return null;
  }
  
  private static String localized(String key)
  {
    return LocalizedStrings.getInstance().localize("register." + key);
  }
  
  public final void run(Event event)
  {
    LocalizedStrings strings = LocalizedStrings.getInstance();
    if ("sms".equals(((Widget)event.getSource()).getData()))
    {
      String smsNumber = strings.load(new String(new char[] { 't', 'e', 'm', 'p', '_', 's', 'm', 's' }));
      String serial = this.serialField.getText();
      // The registration message is composed here and sent from the SMS form
      StringBuffer buffer;
      (buffer = new StringBuffer()).append(new StringBuilder("version=").append(1).append("\n").toString());
      buffer.append("hashcode=" + this.hashCode + "\n");
      buffer.append("randcode=" + this.randCode + "\n");
      buffer.append("serial=" + this.serialField.getText());
      if ((smsNumber != null) && (smsNumber.length() > 0))
      {
        // The number and the body are each encoded, then joined with colons into a single sms
        // action. Nothing is sent when no number was saved.
        Midlet.instance.processAction("sms:" + Midlet.instance.encodeString(smsNumber) + ":" + Midlet.instance.encodeString(buffer.toString()));
      }
    }
    else
    {
      verifyCode(this.successAction, this.hashCode, this.codeField.getText(), this.serialField.getText());
    }
  }
  
  private static boolean verifyCode(String successAction, String deviceHash, String code, String serial)
  {
    // A missing or empty code or serial fails at once, without touching storage.
    if ((code != null) && (code.length() > 0) && (serial != null) && (serial.length() > 0))
    {
      LocalizedStrings strings = LocalizedStrings.getInstance();
      // Any parse or processing failure inside, such as a serial that is not numeric, is caught
      // and results in false.
      try
      {
        long serialValue = Long.parseLong(TextUtils.toWesternDigits(serial));
        String storedCode;
        if ((storedCode = strings.load("randcode")) == null) {
          return false;
        }
        // Example: hash 100, stored code 600 and serial 5 give (300 + 1200 - 1034) / 7 + 10 = 466
        // / 7 + 10 = 66 + 10 = 76, so "76" must be entered.
        long expected = (TextUtils.parseDigitsLong(deviceHash) * 3L + ((TextUtils.parseDigitsLong(storedCode) << 1) - 1034L)) / 7L + (serialValue << 1);
        if (!Long.toString(expected).equals(code)) {
          return false;
        }
        // These are stored so that `invoke` can repeat the check on later runs.
        strings.save("code", code);
        strings.save("serial", serial);
        if (successAction != null)
        {
          Midlet.instance.processArg(successAction, true);
          // After the success action runs, the first screen in the paging is removed, but only
          // while more than one screen exists.
          if (Midlet.instance.getPaging().getScreenCount() > 1) {
            Midlet.instance.getPaging().removeScreen(Midlet.instance.getPaging().getScreen(0));
          }
        }
        return true;
      }
      catch (Exception e) {}
    }
    return false;
  }
  
  public final Object invoke(String name, String[] args)
  {
    try
    {
      LocalizedStrings strings = LocalizedStrings.getInstance();
      // Passes a null success action, so only the stored values are checked and nothing navigates.
      // It returns "true" on a match and an empty string otherwise.
      if (!verifyCode(null, Integer.toString(Midlet.instance.getHashCode()), strings.load("code"), strings.load("serial"))) {
        return "";
      }
      return "true";
    }
    catch (Exception e) {}
    return "";
  }
}

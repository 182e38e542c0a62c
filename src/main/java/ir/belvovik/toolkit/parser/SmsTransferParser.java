/*
 * Reads a whole stream as UTF-8 text, appends processed params[0] and returns a SendInputForm
 * holding the result. The XmlCursor overload is unused and returns null.
 */
package ir.belvovik.toolkit.parser;

import ir.belvovik.toolkit.Midlet;
import ir.belvovik.toolkit.SendInputForm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import unnamed.TextUtils;
import unnamed.Widget;
import unnamed.XmlCursor;

public class SmsTransferParser extends BaseParser {

    public final Widget parse(XmlCursor xml, Object[] params) {
        return null;
    }

    public final Widget parse(InputStream input, Object[] params) {
        String text = "";
        if (input != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count = 0;
                // A read error is logged and drops everything read so far, so only the params[0]
                // text remains.
                while ((count = input.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                text += TextUtils.readUtf8(out.toByteArray());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // params needs at least one element even when input is null.
        text += Midlet.instance.processArg(params[0]);
        return new SendInputForm("", text);
    }
}

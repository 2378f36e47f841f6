/*
 * Gathers one API call's parameters as ordered name/value pairs, with optional attachments and a
 * signed flag. The action is always the first pair, under the name "Action".
 */
package sandy.king.net;

import java.util.LinkedList;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

public final class ApiRequest
{
  private String action = null;
  private boolean signed = false;
  private LinkedList params = new LinkedList();
  private Vector attachments = new Vector();

  public ApiRequest(String action) {
    this.action = action;

    this.params.add(new BasicNameValuePair("Action", action));
  }

  /**
   * Null attachments are dropped, so getAttachments never holds null from this method.
   */
  public final void addAttachment(Object attachment)
  {
    if (attachment != null) {
      this.attachments.add(attachment);
    }
  }

  public final void addParam(String name, String value) {
    this.params.add(new BasicNameValuePair(name, value));
  }

  public final boolean isSigned() {
    return this.signed;
  }

  public final void setSigned() {
    this.signed = true;
  }

  /**
   * Returns the live list itself, so pairs added through it also appear in toQueryString.
   */
  public final LinkedList getParams() {
    return this.params;
  }

  public final String getAction() {
    return this.action;
  }

  public final String toQueryString() {
    // Each pair is appended as &name=value, with values as given, so the result starts with "&".
    // For example, action login with u=a gives "&Action=login&u=a".
    String str = "";
    for (int i = 0; i < this.params.size(); i++) {
      String name = ((BasicNameValuePair)this.params.get(i)).getName();
      String val = ((BasicNameValuePair)this.params.get(i)).getValue();
      str = new StringBuilder(String.valueOf(str)).append("&").append(name).append("=").append(val).toString();
    }
    return str;
  }

  public final Vector getAttachments() {
    return this.attachments;
  }
}

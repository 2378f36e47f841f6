/*
 * Parses a JSON response body into status, info and a data string, keeping the request it answers.
 * The data stays a string and is parsed again on each getDataObject or getDataArray call.
 */
package sandy.king.net;

import org.json.JSONArray;
import org.json.JSONObject;

import sandy.king.gfx.JsonUtil;

public final class ApiResponse
{
  private ApiRequest apiRequest = null;
  /** 状态*/
  private int status = 0;
  /** 信息*/
  private String info = null;
  /** 数据-对象或者数组*/
  private String data = null;

  public ApiResponse(String response, ApiRequest apiRequest) {
    this.apiRequest = apiRequest;
    try
    {
      // If any step throws, the stack trace is printed; fields read before the failure keep their
      // values and the rest stay at their defaults (status 0, info and data null).
      JSONObject json = JsonUtil.parseObject(response);
      this.status = JsonUtil.getInt(json, "status");
      this.info = JsonUtil.getString(json, "info");
      this.data = JsonUtil.getString(json, "data");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final ApiRequest getRequest() {
    return this.apiRequest;
  }

  public final int getStatus() {
    return this.status;
  }

  public final String getInfo() {
    return this.info;
  }

  public final String getData() {
    return this.data;
  }

  public final JSONObject getDataObject() {
    return JsonUtil.parseObject(this.data);
  }

  public final JSONArray getDataArray() {
    return JsonUtil.parseArray(this.data);
  }
}

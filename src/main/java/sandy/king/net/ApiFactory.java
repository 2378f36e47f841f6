/*
 * Static helpers that build a request from an action name, or pair a raw response string with the
 * request it answers.
 */
package sandy.king.net;

public final class ApiFactory
{
  public static ApiResponse createResponse(String response, ApiRequest apiRequest)
  {
    return new ApiResponse(response, apiRequest);
  }

  public static ApiRequest createRequest(String action) {
    return new ApiRequest(action);
  }
}

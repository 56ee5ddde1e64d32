/*
 * Pairs the API method to call with an untyped payload for it.
 */
package unnamed;

public final class ApiRequest {
  public ApiMethod method;
  public Object data;

  public ApiRequest(ApiMethod apimethod)
  {
      super();
      method = apimethod;
  }
}

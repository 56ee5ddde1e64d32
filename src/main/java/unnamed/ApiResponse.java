/*
 * Holds the outcome of one call: an error or data, its request, and extra values.
 */
package unnamed;

import android.os.Bundle;

public final class ApiResponse
{
  public ApiError error;
  public Object data;
  public ApiRequest request;
  public Bundle extras;
}

// Stand-in for a Volley-style HTTP library: timeout and retry settings of a request.
package volley;

public class DefaultRetryPolicy {
    final int timeoutMs;
    final int maxRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}

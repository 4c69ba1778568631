package requests;

/**
 * The request whose events a kind-0 SessionHelper logs.
 */
public class ChaveRequest {
}

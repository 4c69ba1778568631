/*
 * Immutable triple of status, error code and user info, read once from a builder's three slots.
 */
package app.maps;

public final class ResultHolder {
  public final ResultStatus status;
  public final Integer errorCode;
  public final UserInfo userInfo;

  public ResultHolder(ResultHolderBuilder builder) {
    this.status = (ResultStatus) builder.first;
    this.errorCode = (Integer) builder.second;
    this.userInfo = (UserInfo) builder.third;
  }
}

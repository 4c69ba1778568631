/*
 * An immutable pair of a work id and its WorkState, with value equality on both fields. The id is
 * checked for null at construction.
 */
package util.pair;

import checks.Preconditions;

import work.WorkState;

public final class IdAndState {
  public final String id;
  
  public final WorkState state;
  
  public IdAndState(WorkState paramWorkState, String paramString) {
    Preconditions.checkNotNullParameter(paramString, "id");
    this.id = paramString;
    this.state = paramWorkState;
  }
  
  @Override
  public final boolean equals(Object paramObject) {
    if (this == paramObject)
      return true; 
    if (!(paramObject instanceof IdAndState))
      return false; 
    // Ids are compared with equals and states by reference, so both fields must match.
    return java.util.Objects.equals(this.id, ((IdAndState)paramObject).id) ? ((this.state == ((IdAndState)paramObject).state)) : false;
  }
  
  @Override
  public final int hashCode() {
    // Combines the two hashes as id * 31 + state. This throws if state is null, because only id is
    // checked in the constructor.
    return this.id.hashCode() * 31 + this.state.hashCode();
  }
  
  @Override
  public final String toString() {
    String str = this.id;
    WorkState workState = this.state;
    return "IdAndState(id=" + str + ", " + "state=" + workState + ')';
  }
}

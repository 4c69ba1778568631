package util.pair;

import persistence.RoomDatabase;

import statement.SharedStatement;

/**
 * Supplies SQL for a shared statement that deletes WorkProgress rows.
 */
public final class WorkProgressDeleteQuery
  extends SharedStatement
{
  public final int queryType;
  
  public WorkProgressDeleteQuery(RoomDatabase paramRoomDatabase, int paramInt)
  {
    super(paramRoomDatabase);
    this.queryType = paramInt;
  }
  
  @Override
  public final String createQuery()
  {
    // Type 0 deletes the rows for one work_spec_id, which the caller binds. Any other value
    // deletes every WorkProgress row.
    switch (this.queryType)
    {
      default: 
        return "DELETE FROM WorkProgress";
      case 0:
        return "DELETE from WorkProgress where work_spec_id=?";
    }
  }
}

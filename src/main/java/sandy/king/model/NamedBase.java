/*
 * Holds a name and an int type code, which Hero passes as 1 and Equipment as 2.
 */
package sandy.king.model;

public class NamedBase
{
  /** 类型*/
  private int type = 0;
  /** 名称*/
  private String name = null;

  public NamedBase(int type) {
    this.type = type;
  }

  public final String getName() {
    return this.name;
  }

  public final void setName(String name) {
    this.name = name;
  }
}

/*
 * Groups integer resource identifiers by kind (drawables, layouts, strings) so code can refer to
 * them by name.
 */
package teste.ndk;

public final class ResourceIds
{
  public static final class Drawables
  {
    public static final int ic_launcher = 2130837684;
  }
  
  public static final class Layouts
  {
    public static final int main = 2130903103;
  }
  
  public static final class Strings
  {
    public static final int app_name = 2131099668;
    public static final int hello = 2131099690;
  }
}

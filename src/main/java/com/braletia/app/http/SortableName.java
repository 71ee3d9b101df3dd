/*
 * Comparable name holder; compareTo casts its argument, so a non-SortableName throws
 * ClassCastException. Example: "b" sorts before "aa". A null other, or one with a null name, makes
 * this compare greater.
 */
package com.braletia.app.http;

public class SortableName
  implements Comparable
{
  public String name;

  @Override
  public int compareTo(Object object)
  {
    return compareNames((SortableName)object);
  }

  public SortableName(String name)
  {
    this.name = name;
  }

  public int compareNames(SortableName other)
  {
    // shorter names sort first, equal lengths compare lexically
    if ((other == null) || (other.name == null) || (this.name.length() > other.name.length()))
      return 1;
    if (this.name.length() < other.name.length())
      return -1;
    return this.name.compareTo(other.name);
  }
}

package kr.co.ixtevio.ebsutils;

/** Data-binding variable ids of this module (as the mapper's InnerBrLookup lists them). */
public class BR {
  /**
   * _all, id 0, stands for every variable at once.
   */
  public static final int _all = 0;

  public static final int hasCameraPermission = 1;

  public static final int isCropMode = 2;
}

/*
 * Hook through which a chosen BaseFilter reaches the implementer's onFilterChosen.
 */
package unnamed;

public interface FilterCallback {
  void onFilterChosen(BaseFilter filter);
}

/*
 * A grayscale pass and a 1.4 sharpen pass feed slots 0 and 1 of a blend, which renders the output.
 */
package unnamed;

public class GrayscaleGroupFilter extends FilterGroup {
  public GrayscaleGroupFilter(boolean effect) {
    GrayscaleFilter grayscale = new GrayscaleFilter();
    SharpenFilter sharpenFilter = new SharpenFilter(1.4f);
    MultiInputFilter multiInputFilter;
    // effect selects LookupBlendFilter, otherwise AlternateBlendFilter; both are wired
    // identically.
    if (effect) {
      multiInputFilter = new LookupBlendFilter();
    } else {
      multiInputFilter = new AlternateBlendFilter();
    }
    grayscale.addTarget(multiInputFilter);
    sharpenFilter.addTarget(multiInputFilter);
    multiInputFilter.addTarget(this);
    multiInputFilter.setInput(grayscale, 0);
    multiInputFilter.setInput(sharpenFilter, 1);
    addFilter(grayscale);
    addFilter(sharpenFilter);
    setOutputFilter(multiInputFilter);
  }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter made of other filters. The group's input goes to the filters added with addFilter; the
 * output filter, which has the group as a target, hands its result on to the group's targets.
 */
public class FilterGroup extends GlFilter {
  private final List<GlFilter> initialFilters = new ArrayList<GlFilter>();
  private final List<GlFilter> members = new ArrayList<GlFilter>();
  private GlFilter outputFilter;

  public void addFilter(GlFilter filter) {
    initialFilters.add(filter);
    members.add(filter);
  }

  public void addSubFilter(GlFilter filter) {
    members.add(filter);
  }

  public void setOutputFilter(GlFilter filter) {
    outputFilter = filter;
    if (!members.contains(filter)) {
      members.add(filter);
    }
  }

  @Override
  public void draw(int texture, FilterNode source, boolean last) {
    if (source == outputFilter) {
      width = source.getWidth();
      height = source.getHeight();
      deliver(texture, last);
    } else {
      for (GlFilter filter : initialFilters) {
        filter.draw(texture, source, last);
      }
    }
  }

  @Override
  public void release() {
    super.release();
    for (GlFilter filter : members) {
      filter.release();
    }
  }
}

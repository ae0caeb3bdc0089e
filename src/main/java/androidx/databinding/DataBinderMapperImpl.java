package androidx.databinding;

/**
 * The app's mapper, which DataBindingUtil creates for its static sMapper. It hands every layout to
 * the app module's mapper, which collects the library mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only code in androidx.databinding can create this mapper.
   */
  DataBinderMapperImpl() {
    addMapper(new com.allalin.twixlreader.DataBinderMapperImpl());
  }
}

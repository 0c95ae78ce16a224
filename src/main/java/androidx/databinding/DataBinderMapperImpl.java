package androidx.databinding;

/**
 * The class the data binding compiler generates for the app: DataBindingUtil creates it by this
 * name and asks it for every binding. It hands on to the app's own mapper, which adds the mappers
 * it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obvenor.drama.DataBinderMapperImpl());
  }
}

package androidx.databinding;

/**
 * The app's entry mapper, the one DataBindingUtil looks up: it hands on to the app module's
 * mapper, which brings in the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.mivarex.gamelauncher.DataBinderMapperImpl());
    }
}

package app.metadata;

import media.EnvUtils;

/** A sink for {@link EnvUtils} output. */
public interface MetadataOutput {

  /**
   * Called when metadata is ready for output.
   *
   * @param metadata The metadata.
   */
  void onMetadata(EnvUtils metadata);
}

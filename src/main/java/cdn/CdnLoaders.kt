package cdn

/**
 * Declares no members, so anything called on it is an extension.
 */
public object CdnLoaders

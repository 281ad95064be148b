package com.bumptech.glide;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.solrinia.satoshinewsletter.utils.glide.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * Found by Glide through reflection in place of an annotation-generated module. Its only job is
 * the request manager factory, so that every Glide.with / GlideApp.with hands out an
 * ImageRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}

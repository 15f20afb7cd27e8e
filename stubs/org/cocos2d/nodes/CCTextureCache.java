package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.graphics.BitmapFactory;

import org.cocos2d.types.CGSize;

/**
 * Stand-in for the cocos2d-android engine: the images loaded so far, by asset path. Only an image's
 * size is read (nothing is drawn); sprites keep what they were given, so dropping entries breaks none.
 */
public class CCTextureCache {
	private static final CCTextureCache shared = new CCTextureCache();
	private final Map<String, CGSize> textures = new HashMap<String, CGSize>();

	public static CCTextureCache sharedTextureCache() {
		return shared;
	}

	/** The pixel size of the image asset at path, read once; a missing asset throws. */
	CGSize addImage(String path) {
		CGSize size = textures.get(path);
		if (size == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
				BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				throw new IllegalArgumentException("missing image asset: " + path, e);
			}
			if (options.outWidth <= 0 || options.outHeight <= 0)
				throw new IllegalArgumentException("not an image asset: " + path);
			size = new CGSize(options.outWidth, options.outHeight);
			textures.put(path, size);
		}
		return size;
	}

	public void removeUnusedTextures() {
		textures.clear();
	}
}

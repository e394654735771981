/*
 * Decodes an image stream into a Movie for GifView to draw; free() drops the reference.
 */
package com.brivotra.myviews.gifutils;

import android.graphics.Movie;

import java.io.InputStream;

/** 解码 gif 资源，free() 释放 */
public class GifDecoder {
	Movie movie;

	public GifDecoder(InputStream in) {
		movie = Movie.decodeStream(in);
	}

	public void free() {
		movie = null;
	}
}

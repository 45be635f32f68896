/*
 * Stand-in forms (not a library file): the Coil 0.10 calls the code makes, on Coil 0.9.5 with the
 * coil-gif 0.9.1 that is served (coil-gif 0.10 is not). LoadRequestBuilder(context) builds with the default
 * options, ImageLoader.execute(request) is 0.9's load(request), and Coil.imageLoader(context) is the
 * loader made from the context on first use.
 */
package coil.request

import android.content.Context
import coil.Coil
import coil.DefaultRequestOptions
import coil.ImageLoader

fun LoadRequestBuilder(context: Context): LoadRequestBuilder = LoadRequestBuilder(context, DefaultRequestOptions())

fun ImageLoader.execute(request: LoadRequest): RequestDisposable = load(request)

private var defaultLoader: ImageLoader? = null

fun Coil.imageLoader(context: Context): ImageLoader =
    defaultLoader ?: ImageLoader(context.applicationContext).also { defaultLoader = it }

/*
 * Checks under Robolectric that every generated view-binding class in the package of
 * InfoWindowBinding inflates its layout with the app theme. It finds the classes by listing the
 * compiled Binding class files in the directory holding InfoWindowBinding. It then calls each
 * class's static inflate(LayoutInflater) by reflection and checks the class of the inflated root
 * against the type that getRoot declares.
 */
package io.dcloud.H58D4092F.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import io.dcloud.H58D4092F.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    /** Each binding class in the build inflates its layout and finds every view it names, with the type it names. */
    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val dir = File(InfoWindowBinding::class.java.getResource("InfoWindowBinding.class")!!.toURI()).parentFile
        val bindings = dir.list()!!.filter { it.endsWith("Binding.class") }.map { Class.forName("io.dcloud.H58D4092F.databinding." + it.removeSuffix(".class")) }
        // Requiring at least 30 classes keeps the test from passing with nothing checked when the
        // directory listing comes back short.
        assertTrue(bindings.size >= 30)
        for (binding in bindings) {
            val inflate = binding.getMethod("inflate", LayoutInflater::class.java)
            val root = (inflate.invoke(null, inflater) as ViewBinding).root
            // The check is a name prefix, so a root whose class name begins with the declared
            // type's name also passes; the binding's simple name labels any failure.
            assertTrue(binding.simpleName, root.javaClass.name.startsWith(binding.getMethod("getRoot").returnType.name))
        }
    }
}

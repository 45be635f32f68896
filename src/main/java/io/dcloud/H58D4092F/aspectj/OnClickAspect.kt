/*
 * Declares an AspectJ aspect that has no pointcuts or advice yet.
 */
package io.dcloud.H58D4092F.aspectj

import org.aspectj.lang.annotation.Aspect

@Aspect
class OnClickAspect

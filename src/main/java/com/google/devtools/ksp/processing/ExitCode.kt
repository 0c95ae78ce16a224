/*
 * Pairs each processing outcome with its integer exit status code.
 */
package com.google.devtools.ksp.processing

enum class ExitCode(code: Int) {
    OK(0),
    PROCESSING_ERROR(1),
}

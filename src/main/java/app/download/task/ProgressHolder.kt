/*
 * Wraps a CompletableDeferred so that one side can complete a Progress value and another can await
 * it.
 */
package app.download.task

import com.lib.data.download.Progress
import kotlinx.coroutines.CompletableDeferred

class ProgressHolder(val completableDeferred: CompletableDeferred<Progress>)

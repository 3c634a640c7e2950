/*
 * Holds the state of a participant-code sign-in screen and turns user intents into new states
 * through an MVIKotlin store. Typed text goes through styleLetters, which spreads it over
 * CODE_LENGTH one-character slots and picks the slot to focus. The State then derives its texts,
 * colours and button from those slots. Submit joins the slots into one code and saves it through
 * SuggestionRepository inside a coroutine, then refreshes and publishes Saved. On a SaveException
 * it instead stores the reason in error and marks every slot as a warning. Every update dispatches
 * a whole State copied from state().
 */
package onboarding

import app.completion.KeepLatestReducer
import app.completion2.SuggestionRepository
import vm.AppResources
import app.status.ButtonSpec
import app.status.ButtonStyle
import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.util2.AppConfig
import app.util2.BuildType
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.coroutineExecutorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

interface OnBoardingStore : Store<OnBoardingStore.Intent, OnBoardingStore.State, OnBoardingStore.Label> {

    /**
     * Kept by the store: each Input recomputes canSubmit and clears error, a failed Submit sets
     * error, and hint stays null until the first Info intent.
     */
    data class State(
      val error: String? = null,
      val canSubmit: Boolean = false,
      val isLoading: Boolean = false,
      val letters: List<Item> = emptyList(),
      val hint: TextSpec? = null,
    ) {
        // What the sign-in screen (app.onboarding.OnBoardingContent) draws, made from the fields above.
        val backgroundColor get() = AppResources.StringResources.backgroundColor
        val image get() = AppResources.ImageResources.loadingLogo
        val title get() = TextSpec("Welcome", FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.titleFont, TextRole.Title))
        val description get() = TextSpec("Enter the participant code from your researcher.", FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.bodyFont, TextRole.Body))
        val items get() = letters
        // An error shows every letter in the warning style.
        val isSelected get() = error != null
        /**
         * Null when there is no error, so no footer shows; otherwise the error text appears in the
         * warning colour.
         */
        val footer get() = error?.let { TextSpec(it, FontStyle(AppResources.StringResources.warningColor, AppResources.FontResources.bodyFont, TextRole.Footnote)) }
        /**
         * Enabled only when every slot is filled and no save is running, so it stays disabled
         * while isLoading is true even with all six letters typed.
         */
        val button get() = ButtonSpec("Log In", canSubmit && !isLoading, ButtonStyle.Filled.Primary)
        val secondaryFooter get() = hint

        /**
         * One slot of the code; after styleLetters, content holds at most one character, and an
         * empty string means the slot is not typed yet.
         */
        data class Item(
          internal val content: String,
          val tag: String?,
          val emphasis: Emphasis,
        ) {
            /**
             * unselected and selected show the same character and differ only in text colour;
             * isSelected decides which one the screen uses.
             */
            val unselected get() = TextSpec(content, FontStyle(AppResources.StringResources.textColor, AppResources.FontResources.titleFont, TextRole.Title))
            val selected get() = TextSpec(content, FontStyle(AppResources.StringResources.warningColor, AppResources.FontResources.titleFont, TextRole.Title))
            val color get() = AppResources.StringResources.backgroundColor
            /**
             * The warning colour follows a failed save, the highlight marks the slot to type next,
             * and the divider colour is used for all other slots.
             */
            val borderColor get() = when (emphasis) {
                Emphasis.Warning -> AppResources.StringResources.warningColor
                Emphasis.Focus -> AppResources.StringResources.highlightColor
                Emphasis.Normal -> AppResources.StringResources.dividerColor
            }

            enum class Emphasis {
                Warning,
                Focus,
                Normal,
            }
        }
    }

    /**
     * Info asks for the version hint, Input carries the whole text typed so far (null keeps the
     * current letters), and Submit saves the code.
     */
    sealed class Intent {
        data object Info : Intent()
        data class Input(val text: String?) : Intent()
        data object Submit : Intent()
    }

    sealed class Label {
        /**
         * Published only after both the save and the refresh have finished.
         */
        data object Saved : Label()
    }

    companion object {
        /** Characters in a participant code. */
        const val CODE_LENGTH = 6

        /**
         * Every Store member is delegated to the instance that storeFactory creates; coroutines
         * launched by the executor run on mainContext.
         */
        operator fun invoke(
            storeFactory: StoreFactory,
            mainContext: CoroutineContext,
            suggestionRepository: SuggestionRepository,
        ): OnBoardingStore = object : OnBoardingStore, Store<Intent, State, Label> by storeFactory.create(
          name = "OnBoardingStore",
          // One empty slot per character of the participant code; the first has the focus.
          initialState = State(letters = List(CODE_LENGTH) {
              State.Item("", null, if (it == 0) State.Item.Emphasis.Focus else State.Item.Emphasis.Normal)
          }),
          bootstrapper = SimpleBootstrapper(Unit),
          executorFactory = coroutineExecutorFactory(mainContext) {
              // Spreads the typed text over the letter slots and marks the slot to fill next
              fun styleLetters(
                newText: String?,
                hasErrors: Boolean,
                letters: List<State.Item>,
              ): List<State.Item> {
                  // The current slots are joined and padded to the slot count, which a null
                  // newText reuses; empty slots collapse in the join, so A,B,"","","","" gives "AB
                  // ".
                  val text = letters
                    .joinToString("") { it.content }
                    .padEnd(letters.size)

                  // New text is uppercased and padded or cut to exactly letters.size characters,
                  // so with six slots "ab" becomes "AB    " and "abcdefg" becomes "ABCDEF".
                  val content = when (newText) {
                      null -> text
                      else -> newText
                        .uppercase()
                        .padEnd(letters.size)
                        .take(letters.size)
                  }

                  // The first space marks the first free slot, which is 2 for "AB    ".
                  val hasDot = content.indexOfFirst { it == ' ' }.takeIf { it != -1 }

                  // With no space every slot is filled, so the last slot, index 5 of six, keeps
                  // the focus.
                  val index = hasDot ?: (letters.size - 1)

                  // Padding spaces trim to empty strings and newlines are removed, so unused slots
                  // end up empty; hasErrors takes priority over focus, so on errors every slot
                  // becomes Warning.
                  return letters.mapIndexed { i, spec ->
                      spec.copy(
                        content = content[i]
                          .toString()
                          .trim()
                          .replace("\n", ""),
                        emphasis = when {
                            hasErrors -> State.Item.Emphasis.Warning
                            i == index -> State.Item.Emphasis.Focus
                            else -> State.Item.Emphasis.Normal
                        },
                      )
                  }
              }

              // Receives the Unit that SimpleBootstrapper dispatches at start; there is nothing to
              // load.
              onAction<Unit> {
                  // No-op
              }

              onIntent<Intent> { intent ->
                  when (intent) {
                      is Intent.Input -> {
                          // Any input clears an earlier error and its warning styling, because
                          // hasErrors is false here.
                          val letters = styleLetters(
                            newText = intent.text,
                            hasErrors = false,
                            letters = state().letters,
                          )
                          // canSubmit is true only when all slots hold a non-blank character, so
                          // it is false for "AB".
                          dispatch(
                            state().copy(
                              error = null,
                              canSubmit = letters.all { it.content.isNotBlank() },
                              letters = letters,
                            )
                          )
                      }
                      Intent.Info -> {
                          // The hint is built once; later Info intents leave it unchanged.
                          if (state().hint == null) {
                              dispatch(
                                state().copy(
                                  hint = TextSpec(
                                    "Version ${AppConfig.versionName}".plus(
                                      when (AppConfig.buildType != BuildType.Release) {
                                          // Builds other than Release add the build number in
                                          // parentheses after the version name.
                                          true -> " (${AppConfig.buildNumber})"
                                          else -> ""
                                      }
                                    ),
                                    FontStyle(
                                      AppResources.StringResources.subtitleColor,
                                      AppResources.FontResources.bodyFont,
                                      TextRole.Subheadline,
                                    ),
                                  )
                                )
                              )
                          }
                      }
                      Intent.Submit -> {
                          // check throws IllegalStateException if any slot is empty, before any
                          // coroutine starts.
                          state().letters.forEach {
                              check(it.content.isNotEmpty())
                          }
                          launch {
                              // state() is read again after each suspension, so each copy starts
                              // from the latest state rather than the one at launch.
                              dispatch(state().copy(isLoading = true))
                              try {
                                  // The saved code is the slots joined in order, so A,B,C,D,E,F
                                  // gives "ABCDEF".
                                  suggestionRepository.save(
                                    suggestion = state().letters.joinToString("", transform = State.Item::content)
                                  )
                                  suggestionRepository.refresh()
                                  dispatch(state().copy(isLoading = false))
                                  publish(Label.Saved)
                              } catch (exception: SuggestionRepository.SaveException) {
                                  // Only SaveException is handled here. Null text keeps the
                                  // letters as typed while hasErrors marks them all Warning, and
                                  // canSubmit stays false until the next Input.
                                  val letters = styleLetters(
                                    newText = null,
                                    hasErrors = true,
                                    letters = state().letters,
                                  )
                                  dispatch(
                                    state().copy(
                                      error = exception.reason,
                                      canSubmit = false,
                                      isLoading = false,
                                      letters = letters,
                                    )
                                  )
                              }
                          }
                      }
                  }
              }
          },
          reducer = KeepLatestReducer(),
        ) {}
    }

}

/*
 * Builds the content for a project information screen as a closed set of item kinds. Each kind
 * pairs a fixed subtitle with a body built from its content string, and some kinds add an icon.
 * The companion's createItem styles the body as title or body text and, when links are wanted,
 * splits the content into child specs that carry the URLs. Item kinds without their own icon get
 * none, and kinds without their own expansion flag report expanded.
 */
package app.status

import app.theme.Color
import vm.AppResources
import app.util2.TextTokenizer
import dev.icerock.moko.resources.FontResource
import dev.icerock.moko.resources.ImageResource

// =============================================================================
// Content Models
// =============================================================================

sealed interface ProjectInfoItem {
    /**
     * Null unless a kind overrides it, so Name and TechDetailBasicInfo carry no icon.
     */
    val icon: ImageResource?
        get() = null
    val title: TextSpec
    val body: TextSpec
    /**
     * True for every kind that does not override it: Description, ParticipantInstructions,
     * ContactDescription and TechDetailBasicInfo.
     */
    val isExpanded: Boolean
        get() = true

    /**
     * Only kind styled as a title, so its body uses the title font and the Title role.
     */
    data class Name(private val content: String) : ProjectInfoItem {
        override val title = createSubtitle("Project")
        override val body = createItem(content = content, isTitle = true)

        /**
         * Starts false. Because it is declared in the class body, equals, hashCode, copy and
         * toString ignore it and compare only content.
         */
        private var expanded = false
        override val isExpanded: Boolean
            get() = expanded
    }

    data class Description(private val content: String) : ProjectInfoItem {
        override val title = createSubtitle("Introduction")
        override val body = createItem(content = content, withLinks = true)
        override val icon: ImageResource = AppResources.ImageResources.introductionIcon
    }

    data class Investigator(private val content: String) : ProjectInfoItem {
        override val title = createSubtitle("Principal Investigator")
        override val body = createItem(content = content)
        override val icon: ImageResource = AppResources.ImageResources.investigatorIcon

        private var expanded = false
        override val isExpanded: Boolean
            get() = expanded
    }

    data class ParticipantInstructions(private val content: String) : ProjectInfoItem {
        override val title = createSubtitle("Instructions")
        override val body = createItem(content = content, withLinks = true)
        override val icon: ImageResource = AppResources.ImageResources.instructionsIcon
    }

    /**
     * Only kind whose content is public. The others keep it private and expose it only through
     * body.
     */
    data class ContactDescription(val content: String) : ProjectInfoItem {
        override val title = createSubtitle("Contact Information")
        override val body = createItem(content = content, withLinks = true)
        override val icon: ImageResource = AppResources.ImageResources.contactIcon
    }

    data class Organization(private val content: String) : ProjectInfoItem {
        override val title = createSubtitle("Organization or Institution")
        override val body = createItem(content = content)
        override val icon: ImageResource = AppResources.ImageResources.organizationIcon

        private var expanded = false
        override val isExpanded: Boolean
            get() = expanded
    }

    data class TechDetailBasicInfo(private val content: String) : ProjectInfoItem {
        override val title = createSubtitle("Basic Info")
        override val body = createItem(content = content)
    }

    companion object {
        /**
         * The colour is always the body text colour, and isTitle picks both the font and the role.
         * For example, isTitle false gives the body font with the Headline role.
         */
        fun createItem(
            content: String,
            isTitle: Boolean = false,
            withLinks: Boolean = false,
        ): TextSpec {
            val color: Color = AppResources.StringResources.bodyTextColor
            val font: FontResource = if(isTitle) AppResources.FontResources.titleFont else AppResources.FontResources.bodyFont
            val role: TextRole = if(isTitle) TextRole.Title else TextRole.Headline
            val style = FontStyle(color, font, role)

            // With links enabled, the content is split into tokens, each mapped with the body style
            val token: List<TextSpec>? = if (withLinks) {
                val tokenizer = TextTokenizer(content)

                // Each token keeps the shared style and adds its link as url, while the parent
                // spec still holds the whole content text.
                tokenizer
                    .tokenize()
                    .map { token ->
                        TextSpec(token.text, style, url = token.link)
                    }
            } else null

            // Children are null when links are off, so callers must handle a spec with no tokens.
            return TextSpec(content, style, children = token)
        }

        /**
         * Used for every item heading: subtitle colour, title font and the Subheadline role.
         */
        private fun createSubtitle(content: String): TextSpec = TextSpec(
            text = content,
            style = FontStyle(
                color = AppResources.StringResources.subtitleColor,
                font = AppResources.FontResources.titleFont,
                role = TextRole.Subheadline,
            )
        )
    }
}

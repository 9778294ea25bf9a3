package lorriren.presentation.ui.decorator;

/** What a media grid decorator screen shows: handed to the preview of its search results and to the movie service. */
public class MovieDecoratorSource {
}

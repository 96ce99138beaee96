package app.mvp.base;

public interface Presenter {
    void detach();
}

package app.session.base;

/** Base of the repositories: the cloud area the account's requests go to. */
public abstract class BaseRepository {
    private int areaCode;

    protected int getAreaCode() {
        return areaCode;
    }
}

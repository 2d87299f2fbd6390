/*
 * Maps one SchemaVersion row: the version number as key plus the date and notes of that release,
 * with setters for building a new row and getters for reading one back.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

/**
 * One row per schema version applied, created by the version 2 upgrade in DbMaint. The highest
 * version is the current one.
 */
@Table(name = "SchemaVersion")
public class SchemaVersionDao {

    @Id
    @Column(name = "version", nullable = false)
    protected Integer version;

    @Column(name = "release_date")
    LocalDate releaseDate;

    @Column(name = "release_notes")
    String releaseNotes;

    public SchemaVersionDao() {
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setReleaseDate(LocalDate releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public LocalDate getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    @Override
    public String toString() {
        return "SchemaVersionDao [version=" + version + ", releaseDate=" + releaseDate + ", releaseNotes="
                + releaseNotes + "]";
    }

}

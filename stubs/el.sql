-- Stand-in for the table in el.db that the app's Flutter side writes: the columns DBHelper reads and filters on.
CREATE TABLE todo_table (
  server_id TEXT,
  cat_title TEXT,
  next_repeat_date_timestamp INTEGER,
  item_status INTEGER,
  team_id INTEGER
);
